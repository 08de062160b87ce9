/*
 * Stand-in for the closed face-analysis engine (libcvface_api.so), which can't be had. Plain C,
 * no JNI: it works on gray images and float vectors and computes every result from its input,
 * as the project's README says. jni_cvface_api.c bridges it to CvFaceLibrary.
 */
#ifndef CVFACE_API_H
#define CVFACE_API_H

#include <stdint.h>

/* Result codes, as CvResult gives them */
#define CV_OK 0
#define CV_E_INVALIDARG -1
#define CV_E_HANDLE -2
#define CV_E_OUTOFMEMORY -3
#define CV_E_DELNOTFOUND -5
#define CV_E_INVALID_PIXEL_FORMAT -6
#define CV_E_FILE_NOT_FOUND -7
#define CV_E_INVALID_FILE_FORMAT -8
#define CV_E_INVALID_AUTH -13
#define CV_E_ONLINE_AUTH_INVALID -19
#define CV_E_FILE_ACCESS_ERROR -997

/* Pixel formats, as CvImageFormat gives them */
#define CV_PIX_FMT_GRAY8 0
#define CV_PIX_FMT_YUV420P 1
#define CV_PIX_FMT_NV12 2
#define CV_PIX_FMT_NV21 3
#define CV_PIX_FMT_BGRA8888 4
#define CV_PIX_FMT_BGR888 5

#define CV_DETECT_ENABLE_ALIGN_106 0x00000200

/* Handle kinds */
enum { CVS_DETECTOR = 1, CVS_TRACK, CVS_VERIFY, CVS_CLUSTER, CVS_SEARCH, CVS_ATTRIBUTE };

#define CVS_FEATURE_LENGTH 256
#define CVS_SERIALIZED_LENGTH (4 + 4 * CVS_FEATURE_LENGTH)
#define CVS_TRACK_LIMIT 32

typedef struct {
	int width, height;
	unsigned char *gray;
} cvs_image;

typedef struct {
	int left, top, right, bottom;
	float score;
	int id;
} cvs_face;

typedef struct {
	int id;
	float values[CVS_FEATURE_LENGTH];
} cvs_entry;

typedef struct cvs_handle cvs_handle;

int cvs_public_license(const char *license_file);
int cvs_private_license(void);

/* Model-taking kinds check that model is a readable file; the search kind takes none */
int64_t cvs_create(int kind, const char *model, int config, int *code);
void cvs_destroy(int64_t handle, int kind);
/* The live handle of that kind, or NULL */
cvs_handle *cvs_get(int64_t handle, int kind);

/* Makes the gray image of bytes, or of ARGB ints where ints is not NULL; frees with free() */
int cvs_image_gray(const unsigned char *bytes, const int32_t *ints, long long length, int format,
		int width, int height, int stride, cvs_image *out);

float cvs_get_threshold(cvs_handle *detector);
int cvs_set_threshold(cvs_handle *detector, float threshold);
int cvs_set_track_limit(cvs_handle *track, int size, int *code);
int cvs_point_count(cvs_handle *handle);
/* Faces of a detector or tracker handle, malloc'ed into *faces */
int cvs_detect(cvs_handle *handle, const cvs_image *image, cvs_face **faces, int *count);
/* count points round the face's inscribed ellipse, x then y */
void cvs_face_points(const cvs_face *face, int count, float *xy);

/* The face's rect, clipped to the image, into rect; 0 where it is empty */
int cvs_clip_rect(const cvs_image *image, int rect[4]);
int cvs_feature(const cvs_image *image, const int rect[4], float **feature);
float cvs_compare(const float *feature1, const float *feature2);
void cvs_serialize(const float *feature, unsigned char *out);
float *cvs_deserialize(const unsigned char *bytes, long long length);
void cvs_cluster(const float **features, int count, int *labels);

int cvs_db_build(cvs_handle *db, const float **features, int count);
int cvs_db_add(cvs_handle *db, const float *feature, int *id);
int cvs_db_delete(cvs_handle *db, int id);
int cvs_db_save(cvs_handle *db, const char *path);
int cvs_db_load(cvs_handle *db, const char *path);
/* Scores db's entries, or where db is NULL the list with its positions as ids, best first;
 * writes at most count and returns how many were written */
int cvs_search(cvs_handle *db, const float **list, int listCount, const float *feature,
		int count, int *ids, float *scores);

int cvs_attribute(const cvs_image *image, const int rect[4], int *feature, int *emotion);

#endif
